package cn.uc.gamesdk.even;

/**
 * Stand-in for the UC game SDK's event receiver: the SDK calls its methods marked with Subscribe.
 */
public abstract class SDKEventReceiver {

}
