package net.telnoza

import net.telnoza.stub.startStub

/** The server stand-in, started once in process on a free port; [start] points `Api` (`pt.api`) at it. */
object TestServer {
    val url: String by lazy { "http://127.0.0.1:${startStub(0).address.port}" }

    fun start(): String = url.also { System.setProperty("pt.api", it) }
}
