/*
 * Suspends on the given loader and returns its AuthMethods unchanged, catching no errors.
 */
package net.telnoza.desktop

import net.telnoza.shared.AuthMethods

internal suspend fun loadAuthMethods(loadMethods: suspend () -> AuthMethods): AuthMethods =
    loadMethods()
