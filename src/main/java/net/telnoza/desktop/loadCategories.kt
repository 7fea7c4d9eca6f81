/*
 * Fetches the category list from the shared Api, suspending until it returns.
 */
package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.CategoryList

internal suspend fun loadCategories(): CategoryList = Api.categories()
