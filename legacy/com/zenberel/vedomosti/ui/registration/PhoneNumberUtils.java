/*
 * Brings a phone string to the "+7 plus ten digits" form and renders that form for display;
 * formatPhone runs normalizePhone first and reformats only a twelve-character result.
 */
package com.zenberel.vedomosti.ui.registration;

import android.text.TextUtils;

public class PhoneNumberUtils {

    public static String normalizePhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // Вносим номер в формат +79991234561
            phone = phone.trim().replaceAll("[^0-9+]", "");
            // Example: "8 (999) 123-45-61" is stripped to "89991234561", which has eleven digits
            // and a leading 8, so it becomes "+79991234561".
            if (phone.startsWith("8") || phone.startsWith("7")) {
                if (phone.length() == 11) {
                    phone = "+7" + phone.substring(1);
                }
            }
            // A bare ten-digit number gets "+7" in front; strings of any other length pass through
            // only stripped.
            if (phone.length() == 10) phone = "+7" + phone;
        }
        return phone;

    }

    /**
     * "+79991234561" prints as "7 (999) 123-45-61", without the plus. Null or empty input comes
     * back unchanged, and other lengths come back only normalized.
     */
    public static String formatPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // Вносим номер в формат +79991234561
            phone = normalizePhone(phone);

            // Приводим номер к человеческому виду
            if (phone.length() == 12)
                phone = String.format("%s (%s) %s-%s-%s", phone.substring(1, 2), phone.substring(2, 5), phone.substring(5, 8), phone.substring(8, 10), phone.substring(10));
        }
        return phone;
    }
}
