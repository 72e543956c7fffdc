/*
 * Drives four media screens inside one started app under Robolectric with native graphics: the
 * image viewer opened from a comma-separated URL list, the photo picker fed by a stub media
 * provider, the video player given a URL extra, and the customer chat opened after sign-in. Each
 * screen is started from the intent the previous call left on the launching activity or on the
 * application, run through create, start and resume, then settled by StartRunner. All steps share
 * one process-wide app state, so their order matters: the chat step needs the sign-in made just
 * before it.
 */
package com.sollenex.fund.sns.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.rensara.framework.route.PluginRegistry;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.lifecycle.ActivityLifecycle;
import com.sollenex.fund.message.helper.CustomerActivity;
import com.sollenex.fund.sns.R;
import com.sollenex.fund.start.StartRunner;
import com.sollenex.gear.common.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Image viewer, photo picker, video player and the customer-service chat. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MediaPagesTest {

    /**
     * Builds the activity from the given intent through create, start and resume, then lets
     * StartRunner settle it so pending work is done before any assertion reads its views.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartRunner.settle(activity);
        return activity;
    }

    /**
     * Stub media store: once registered under the "media" authority, every query there gets the
     * same two camera photo paths, whatever its selection, arguments or order.
     */
    public static final class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row holds one value, so the caller's projection must name exactly one column,
            // because MatrixCursor rejects a row whose length differs from its column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/card_front.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/card_back.jpg"});
            return cursor;
        }

        /**
         * Type lookup, insert, delete and update do nothing here and report null or zero rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** One app start (its state is process-wide): the viewer, the picker, the player, the chat. */
    @Test
    public void imageViewerPickerPlayerAndChat() {
        // Launching with null returns the main activity, from which the viewer's and picker's
        // intents are later read.
        Activity main = StartRunner.launch(null);

        // The images come from the app's own local server on its chosen port, so the viewer's load
        // can finish without any outside network.
        String base = "http://127.0.0.1:" + com.sollenex.fund.start.HostApplication.server.port() + "/img/";
        // Two thumbnail URLs, with the second as the current one; the viewer is expected to strip
        // the "!thumb" suffix, giving a.png and b.png, and to show position 2 of 2.
        ServiceRegistry.getInstance().getSnsService().openImageActivity(main,
                base + "a.png!thumb," + base + "b.png!thumb", base + "b.png!thumb");
        ImageActivity viewer = start(ImageActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(Arrays.asList(base + "a.png", base + "b.png"), viewer.urls);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.image_number)).getText().toString());
        // Settled a second time so the image load begun on create has completed and the view holds
        // an image.
        StartRunner.settle(viewer);
        assertTrue(((com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView) viewer.findViewById(R.id.pic)).hasImage());
        StartRunner.assertSeen(viewer.findViewById(R.id.pic));
        // A tap on the picture closes the viewer.
        viewer.findViewById(R.id.pic).performClick();
        assertTrue(viewer.isFinishing());

        // The stub provider is registered before the picker starts; without it the picker's media
        // query would find no rows and the grid would be empty.
        Robolectric.buildContentProvider(Media.class).create("media");
        ((AppConfig) PluginRegistry.get("Fund")).openImagePicker(main, false, null);
        // The picker is started for a result, so its intent comes from the for-result queue rather
        // than the plain started-activity queue.
        Activity picker = start(com.sollenex.fund.commonlib.multiImageSelector.MultiImageSelectorActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent);
        // The grid is the first child of the image_grid container, and its two items are the two
        // cursor rows.
        GridView grid = (GridView) ((android.view.ViewGroup) picker.findViewById(R.id.image_grid)).getChildAt(0);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the second row, card_back.jpg, which comes back alone in select_result
        // together with RESULT_OK.
        grid.performItemClick(grid, 1, 1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/card_back.jpg"),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
        // Back from the preview after the picker was recreated: its grid takes the returned list.
        com.sollenex.fund.commonlib.multiImageSelector.MultiImageSelectorActivity turned = Robolectric.buildActivity(
                com.sollenex.fund.commonlib.multiImageSelector.MultiImageSelectorActivity.class, picker.getIntent()).setup().recreate().get();
        StartRunner.settle(turned);
        // Request code 68 is passed as it stands with an empty outputList; the recreated grid then
        // holds 0 items, so it takes the returned list in place of the two provider rows.
        turned.onActivityResult(68, Activity.RESULT_OK, new Intent().putExtra("outputList", new java.util.ArrayList<String>()));
        assertEquals(0, ((GridView) ((android.view.ViewGroup) turned.findViewById(R.id.image_grid)).getChildAt(0)).getAdapter().getCount());

        // The player gets its URL through the key_video_url extra and, once created, has handed it
        // to the VideoView and begun playback.
        Activity player = start(com.sollenex.fund.plan.VideoPlayerActivity.class,
                new Intent().putExtra("key_video_url", "https://fundapp.example/video/plan.mp4"));
        VideoView video = player.findViewById(R.id.videoview);
        assertEquals("https://fundapp.example/video/plan.mp4", shadowOf(video).getVideoURIString());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // The prepared callback is fired by hand with no real media player, and that alone must
        // hide the progress bar.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, player.findViewById(R.id.progress_bar).getVisibility());

        // signIn returns 0 on success; the chat intent carries the signed-in uid.
        assertEquals(0, StartRunner.signIn(main, "13800000001", "abc12345"));
        ((AppConfig) PluginRegistry.get("Fund")).openOnlineHelper();
        // openOnlineHelper is given no activity, so its intent is read from the application's
        // started-activity queue, not from main's.
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginManager.getInstance().uid, intent.getStringExtra("userId"));
        Activity chat = start(CustomerActivity.class, intent);
        // Starting the chat must make it the activity that ActivityLifecycle tracks as current.
        assertTrue(ActivityLifecycle.getInstance().currentActivity == chat);
        // Back finishes the chat outright rather than moving within it.
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
    }
}
