/*
 * Sellable product; stockQuantity falls when an order is placed and rises when one is cancelled,
 * and inactive products are left out of the storefront queries.
 */
package com.bridetix.app.entity;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

import jakarta.persistence.*;

@Entity
@Getter
@Setter
public class Product {

    @Id
    @GeneratedValue
    private Long id;

    private String name;

    private String description;

    private BigDecimal price;

    private String unit;

    private int stockQuantity;

    @ManyToOne(fetch = FetchType.LAZY)
    private Category category;

    private boolean active;
}
