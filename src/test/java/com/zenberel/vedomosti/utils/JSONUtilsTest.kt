package com.zenberel.vedomosti.utils

import com.zenberel.vedomosti.data.network.dto.menu.MenuItemDto
import com.zenberel.vedomosti.data.network.dto.openedDocument.BoxDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JSONUtilsTest {
    @Test
    fun readsServerNamesAndSkipsUnknownFields() {
        val tree = JSONUtils.objectMapper.readTree(
            """{"type":"gallery","dulton_id":"7","html":true,"unknown":1,
               "items":[{"label":"2020","body":"b","image":null}]}"""
        )
        val box = JSONUtils.convertTree(tree, BoxDto::class.java)!!
        assertEquals("gallery", box.type)
        assertEquals("7", box.dultonId)
        assertEquals(true, box.html)
        assertEquals("2020", box.items!![0].label)

        val menu = JSONUtils.readList("""[{"id":3,"title":"Tech","relative_url":"/rubrics/tech"}]""", MenuItemDto::class.java)!!
        assertEquals(3L, menu[0].menuItemId)
        assertEquals("/rubrics/tech", menu[0].relativeUrl)
    }

    @Test
    fun malformedJsonGivesNull() {
        assertNull(JSONUtils.readList("[{", MenuItemDto::class.java))
    }
}
