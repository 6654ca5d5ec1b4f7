/*
 * Forwards each value it receives, paired with the handler's name, to the handler's consumer.
 */
package unnamed;

class ConsumerBridge extends AbstractValueContentHandler {
  final GroupHandler handler;

  ConsumerBridge(final GroupHandler handler, final int index) {
    super(index);
    this.handler = handler;
  }

  @Override
  protected void onValue(final TypedHandle<?> value) {
    handler.consumer.accept(new NamedValue(handler.name, value));
  }
}
