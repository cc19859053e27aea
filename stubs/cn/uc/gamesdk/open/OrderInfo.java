package cn.uc.gamesdk.open;

/**
 * Stand-in for the UC game SDK's order, handed with the pay events.
 */
public class OrderInfo {

}
