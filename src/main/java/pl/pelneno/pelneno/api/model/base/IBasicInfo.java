/*
 * Gives a model its numeric id; HealthItem.isNew treats zero or less as unsaved.
 */
package pl.pelneno.pelneno.api.model.base;

public interface IBasicInfo {

    public int getItemId();

}
