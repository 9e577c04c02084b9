/*
 * Callbacks for a template's messages, progress, size changes, moves and resizes.
 */
package com.ixtavio.mobad.template.ui;

public interface SizeListener {

    public void onMessage(String message);

    public void onProgress(int progress);

    public void onSizeChanged(int width, int height);

    public void onMove(int x, int y);

    public void onResize(int width, int height);

}
