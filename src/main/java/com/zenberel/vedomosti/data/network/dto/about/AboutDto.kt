/*
 * Holds an empty DTO with an empty nested class, and neither has members.
 */
package com.zenberel.vedomosti.data.network.dto.about

class AboutDto {
    class InnerAboutDto
}
