/*
 * Carries one product id string, fixed at construction, and holds no other state.
 */
package org.soldalio.newbible.event;

public class HideAdEvent {
    private final String productId;

    public HideAdEvent(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
