package com.fennetra.viewer.session.view.adapter

/** The screen that shows the chat list (ChatDialog); MultiTypeAdapter keeps it as its listener. */
interface ChatEventListener
