package com.fennetra.viewer.session.view.adapter

/**
 * Owner of the chat message list that MultiTypeAdapter shows (ChatDialog). The adapter keeps it
 * as its listener; nothing is called on it yet.
 */
interface ChatEventListener
