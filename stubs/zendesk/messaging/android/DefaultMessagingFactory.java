// Stand-in for the Zendesk messaging SDK's factory (zendesk.messaging.android, an outside chat
// service that can't be had here): only handed to Zendesk.initialize.
package zendesk.messaging.android;

public final class DefaultMessagingFactory {
}
