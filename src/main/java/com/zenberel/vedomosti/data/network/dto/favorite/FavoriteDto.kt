/*
 * Declares no JSON fields; its only member is an empty nested class.
 */
package com.zenberel.vedomosti.data.network.dto.favorite

class FavoriteDto {

    class AttributesDto {
    }

}
