// Stand-in for AndroidAutoSize's CustomAdapt (me.jessyan.autosize.internal), which is served on JitPack only.
// An activity implementing it tells AutoSize the design width it was laid out for; without AutoSize nothing reads it.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
