/*
 * Describes one dashcam model in public fields with getters. No constructor is declared, so the
 * implicit no-argument one leaves productId and image at 0 and name null until the fields are
 * assigned.
 */
package com.calnobex.dashcam.Bean.APP;

import java.io.Serializable;

/**
 * A dashcam model the app knows (a DeviceModelTable type). It travels in Intents, so it is
 * Serializable; a bean made with the no-argument constructor stands for no particular model.
 */
public class ProductBean implements Serializable {
    public int productId; //DeviceModelTable type id, 1-7
    public String name; //model name for display
    public int image; //drawable id of the model picture

    public int getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
