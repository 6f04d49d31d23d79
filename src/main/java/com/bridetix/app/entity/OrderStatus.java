/*
 * Status values an order can carry, from PLACED through DELIVERED, or CANCELLED.
 */
package com.bridetix.app.entity;

public enum OrderStatus {
    PLACED,
    CONFIRMED,
    PACKED,
    OUT_FOR_DELIVERY,
    DELIVERED,
    CANCELLED
}
