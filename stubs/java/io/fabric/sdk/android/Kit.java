/*
 * Stand-in for Fabric's Kit, which no registry serves: the common base type of the kits passed to
 * Fabric.with. It carries no behaviour.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
