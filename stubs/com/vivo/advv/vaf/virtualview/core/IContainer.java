// Stand-in for vivo's VirtualView fork (com.vivo.advv, not served here): written from DynamicRewardAdView's calls.
package com.vivo.advv.vaf.virtualview.core;

/** A native view that shows a template: gives the template's root virtual view. */
public interface IContainer {
    ViewBase getVirtualView();
}
