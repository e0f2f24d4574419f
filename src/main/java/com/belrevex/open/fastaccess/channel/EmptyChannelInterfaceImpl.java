package com.belrevex.open.fastaccess.channel;

/**
 * Answers the calls made before init has built the channel: every method keeps the defaults of
 * AbstractChannelInterfaceImpl.
 */
public class EmptyChannelInterfaceImpl extends AbstractChannelInterfaceImpl {

	public static final ChannelInterface EMPTY_IMPL = new EmptyChannelInterfaceImpl();

	private EmptyChannelInterfaceImpl() {
		super();
	}
}
