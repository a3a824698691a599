package com.tapjoy;

/**
 * Stand-in for the Tapjoy ad service: told of the featured-app answer.
 */
public interface TapjoyFeaturedAppNotifier {

	void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredApp);

	void getFeaturedAppResponseFailed(String error);
}
