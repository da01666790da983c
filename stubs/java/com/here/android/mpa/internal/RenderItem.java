/*
 * Stand-in for the HERE SDK's internal render item, which no registry serves. Only handed through
 * from an ObjectRenderer by MapObjectImpl.getRenderItems.
 */
package com.here.android.mpa.internal;

public class RenderItem {
}
