// Stand-in for ViewAnimator (obfuscated com.github.florent37.viewanimator.AnimationListener).
package com.github.florent37.viewanimator;

public interface b_2 {
    /** AnimationListener.Stop */
    interface a_2 {
        /** onStop */
        void a();
    }
}
