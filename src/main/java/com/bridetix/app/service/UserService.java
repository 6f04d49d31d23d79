/*
 * Registers customers from a RegisterForm and looks up users by email.
 */
package com.bridetix.app.service;

import com.bridetix.app.dto.RegisterForm;
import com.bridetix.app.entity.User;

public interface UserService {

    User registerCustomer(RegisterForm form);

    User getByEmail(String email);
}
