package com.skt.arm;

/**
 * Stand-in for the T-Store licence check (ARM): told when the check ends.
 */
public interface ArmListener {

	void onArmResult();
}
