/*
 * Purchasable product with ids, type, name, unit, price and currency symbol, a payment product id
 * and a message.
 */
package data.model;

import com.dradatro.app.anyvpn.utils.proguard.IMembers;

public class PaymentProduct implements IMembers {

    public int id;
    public int type;
    public int give;
    public String name;
    public String unit;

    public String shortCode;
    public int product;

    public float price;
    public String symbol;

    public String pay_pid;

    public String msg;
}
