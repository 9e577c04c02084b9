package com.elravo.adn.huichuan.view;

/** The host that shows a native ad's views (kept by the ad's wrapper). */
public interface NativeViewHost {
}
