// Stand-in for ViewAnimator (obfuscated com.github.florent37.viewanimator.AnimationListener.Stop).
package com.b.a.a;

public interface c_2 {
    /** onStop */
    void a();
}
