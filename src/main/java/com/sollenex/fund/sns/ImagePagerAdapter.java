package com.sollenex.fund.sns;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * One page per image of the ImageActivity, showing the fragment made for that url.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    private final ImageActivity activity;

    public ImagePagerAdapter(ImageActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }
}
