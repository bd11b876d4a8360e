// Stand-in for the U8 host framework's PayParams (the order the game asks a plug-in to pay; the
// U8 host is not available here).
package com.u8.sdk;

public class PayParams {
    private final String productId;
    private final String productName;
    private final int price;
    private final String serverId;
    private final String roleId;
    private final String orderID;
    private final String extension;

    /**
     * @param price 价格（元）
     */
    public PayParams(String productId, String productName, int price, String serverId, String roleId,
                     String orderID, String extension) {
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.serverId = serverId;
        this.roleId = roleId;
        this.orderID = orderID;
        this.extension = extension;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getPrice() {
        return price;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getExtension() {
        return extension;
    }
}
