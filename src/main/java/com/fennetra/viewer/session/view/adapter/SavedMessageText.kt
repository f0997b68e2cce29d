/*
 * Stateless singleton function that returns each saved message's text, usable wherever a
 * (SavedMessage) -> CharSequence is expected.
 */
package com.fennetra.viewer.session.view.adapter

object SavedMessageText : (SavedMessage) -> CharSequence {
    override fun invoke(message: SavedMessage): CharSequence = message.text
}
