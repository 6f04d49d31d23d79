/*
 * Account roles, named with the ROLE_ prefix that authority checks compare against.
 */
package com.bridetix.app.entity;

public enum Role {
    ROLE_CUSTOMER,
    ROLE_ADMIN
}
