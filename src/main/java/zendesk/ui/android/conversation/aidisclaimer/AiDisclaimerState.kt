/*
 * Holds optional text and image colors for the AI disclaimer, both null by default. Its builder
 * edits the colors by copying the state, so no instance is ever changed in place.
 */
package zendesk.ui.android.conversation.aidisclaimer

import androidx.annotation.ColorInt

public data class AiDisclaimerState(
    @ColorInt internal val textColor: Int? = null,
    @ColorInt internal val imageColor: Int? = null
) {
    public fun toBuilder(): Builder = Builder(state = this)

    public class Builder {

        // Each setter swaps in a copy, and build returns that current instance.
        internal var state: AiDisclaimerState = AiDisclaimerState()
            set(value) {
                field = value
            }

        public constructor()

        public constructor(state: AiDisclaimerState) {
            this.state = state
        }

        public fun build(): AiDisclaimerState = state

        public fun imageColor(@ColorInt imageColor: Int): Builder {
            this.state = state.copy(imageColor = imageColor)
            return this
        }

        public fun textColor(@ColorInt textColor: Int): Builder {
            this.state = state.copy(textColor = textColor)
            return this
        }
    }
}
