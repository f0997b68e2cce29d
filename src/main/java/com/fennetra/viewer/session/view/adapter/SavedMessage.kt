package com.fennetra.viewer.session.view.adapter

/** A console line as it is saved to a file (see SavedMessageText). */
typealias SavedMessage = CommandLineMessage
