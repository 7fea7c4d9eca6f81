/*
 * Fetches the current account record through Api.me and returns it unchanged.
 */
package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.Me

private suspend fun loadMe(): Me {
    return Api.me()
}
