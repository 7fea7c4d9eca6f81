/*
 * Updates the account profile language, using the system locale's tag when the given tag is empty.
 */
package net.telnoza.desktop

import java.util.Locale
import net.telnoza.shared.Api
import net.telnoza.shared.Me

internal suspend fun updateLanguage(tag: String): Me {
        val lang = tag.ifEmpty { Locale.getDefault().toLanguageTag() }
        return Api.updateProfile(lang = Api.accountLang(lang))
    }
