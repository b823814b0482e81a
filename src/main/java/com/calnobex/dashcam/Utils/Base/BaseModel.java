/*
 * An empty base class that model types extend; it declares only a public no-argument constructor.
 */
package com.calnobex.dashcam.Utils.Base;

/**
 * Base of the data models.
 */
public class BaseModel {
    public BaseModel() {
    }
}
