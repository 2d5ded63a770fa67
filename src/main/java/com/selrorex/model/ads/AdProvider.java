/*
 * Mutable provider entry holding an ad network type, a unit id and a weight, filled by the
 * constructor or by setters.
 */
package com.selrorex.model.ads;

public final class AdProvider implements IAdProvider {
    private Type type;
    private String unitId;
    private int weight;

    /**
     * Leaves type and unit id null and weight 0 for the setters to fill.
     */
    public AdProvider() {
        this(null, null, 0);
    }

    public AdProvider(Type type, String unitId, int weight) {
        this.type = type;
        this.unitId = unitId;
        this.weight = weight;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public final String getUnitId() {
        return unitId;
    }

    @Override
    public final int getWeight() {
        return weight;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public boolean equals(Object o) {
        // Weight is not compared: the same type and unit id count as equal, which
        // AdsUseCase.setConfig relies on to keep an unchanged ad view.
        return o instanceof IAdProvider && ((IAdProvider) o).getType().equals(getType()) && ((IAdProvider) o).getUnitId().equals(unitId);
    }
}
