package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.DemoStatus

/** Fetch the demo status. */
suspend fun fetchDemoStatus(): DemoStatus = Api.demoStatus()
