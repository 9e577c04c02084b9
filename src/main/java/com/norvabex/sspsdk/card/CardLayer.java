/*
 * Contract for overlays placed over a card: showing, hiding, teardown and a listener for their
 * events.
 */
package com.norvabex.sspsdk.card;

interface CardLayer {
    public void show();
    public void hide();
    public void destroy();

    void setListener(CardLayer.LayerListener listener);

    public interface LayerListener {
    }
}
