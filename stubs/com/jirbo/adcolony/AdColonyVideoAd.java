/*
 * Stand-in for an AdColony video ad of one zone: it plays to the end when the zone can show an ad.
 */
package com.jirbo.adcolony;

public class AdColonyVideoAd extends AdColonyAd
{
	private final String zoneId;
	private AdColonyAdListener listener;

	public AdColonyVideoAd(String zoneId)
	{
		this.zoneId = zoneId;
	}

	public AdColonyVideoAd withListener(AdColonyAdListener listener)
	{
		this.listener = listener;
		return this;
	}

	public void show()
	{
		final boolean available = AdColony.isAvailable(zoneId);
		AdColony.handler.post(new Runnable() {
			@Override
			public void run()
			{
				if (available)
				{
					shown = true;
					listener.onAdColonyAdStarted(AdColonyVideoAd.this);
				}
				listener.onAdColonyAdAttemptFinished(AdColonyVideoAd.this);
			}
		});
	}
}
