/*
 * Downloads the mobile menu from the base API service and the project list from the v2 service. It
 * turns the DTOs into the same model types that LocalMenuRepositoryNew stores. Both methods pass
 * the key, the inherited access token and true to executeRequest. They then read the body and copy
 * fields one to one, keeping the server's order.
 */
package com.zenberel.vedomosti.data.repository.menuList

import com.fasterxml.jackson.databind.ObjectMapper
import com.zenberel.vedomosti.data.network.RetrofitFactory
import com.zenberel.vedomosti.data.network.dto.menu.MobileMenuDto
import com.zenberel.vedomosti.data.network.dto.menu.ProjectItemDto
import com.zenberel.vedomosti.data.repository.base.BaseNetworkRepository
import com.zenberel.vedomosti.model.cache.menu.MobileMenuItem
import com.zenberel.vedomosti.model.cache.menu.ProjectMenuItem
import com.zenberel.vedomosti.utils.JSONUtils
import java.io.IOException
import java.util.LinkedList

class NetworkMenuRepository : BaseNetworkRepository() {
    private val mobileMenuApi = RetrofitFactory.createBaseApiService()
    private val projectsApi = RetrofitFactory.createBaseApiV2Service()
    private val apiKey = "YOUR_API_KEY"

    @Throws(IOException::class)
    suspend fun getMenuItems(): List<MobileMenuItem> {
        val response = executeRequest(mobileMenuApi.getMobileMenu(apiKey, accessToken), true)
        val jsonString = readBody(response)
        // Parsed with a new ObjectMapper, not JSONUtils.objectMapper. A null conversion result, or
        // a missing mobileMenu list, makes !! throw a NullPointerException.
        val mobileMenuDto = JSONUtils.convertTree(ObjectMapper().readTree(jsonString),
                MobileMenuDto::class.java)!!
        val items = LinkedList<MobileMenuItem>()
        for (currentItem in mobileMenuDto.mobileMenu!!) {
            val item = MobileMenuItem()
            // Fields are copied unchanged, so any null field in the response stays null in the
            // item.
            item.menuItemId = currentItem.menuItemId
            item.relativeUrl = currentItem.relativeUrl
            item.title = currentItem.title
            items.add(item)
        }
        return items
    }

    @Throws(IOException::class)
    suspend fun getProjectItems(): List<ProjectMenuItem> {
        val response = executeRequest(projectsApi.getProjectsList(apiKey, accessToken), true)
        // A null body is turned into an empty string before it is handed to JSONUtils.readList.
        val jsonString = readBody(response) ?: ""
        val list = JSONUtils.readList(jsonString, ProjectItemDto::class.java)
        val items = LinkedList<ProjectMenuItem>()
        // The safe call means a null list from readList gives an empty result rather than an
        // exception. This differs from getMenuItems, which throws on null.
        list?.forEach { currentItem ->
            val projectMenuItem = ProjectMenuItem()
            projectMenuItem.id = currentItem.id
            projectMenuItem.url = currentItem.url
            projectMenuItem.title = currentItem.title
            items.add(projectMenuItem)
        }
        return items
    }
}
