/*
 * A mutable holder for a product's store details, filled through the setters.
 */
package com.selrorex.model.billing;

public final class Product implements IProduct {

    private String id;

    private String type;

    private long priceMicros;

    private String currencyCode;

    private String title;

    private String description;

    /**
     * getId is not part of IProduct, so reading the id needs the concrete Product type.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPriceMicros(long priceMicros) {
        this.priceMicros = priceMicros;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
