/*
 * A static catalogue of purchasable items in which the array position is the payCode. BaseActivity
 * uses the position and the once flag to allow purchases and record them, and MainActivity reads
 * price, name and title to start a payment.
 */
package com.cl.kpgl;

public class KpglProducts {

	/**
	 * An immutable item record whose fields are all final and are set only in the constructor.
	 */
	public static class PurchasableItem {
		/**
		 * MainActivity formats the price to two decimals, so 0.10 is sent as "0.10".
		 */
		public final double price;
		/**
		 * Not used for lookup; entries 17 and 18 store 6 and 2 here even though they sit at
		 * positions 17 and 18.
		 */
		public final int index;
		public final String title;
		public final int proudctAmount;
		public final String detail;
		public final String name;
		/**
		 * When true, a successful purchase is stored in preferences and canPurchase refuses the
		 * item after that.
		 */
		public final boolean once;

		public PurchasableItem(double price, int index, String title, int proudctAmount, String name, String detail,
				boolean once) {
			this.price = price;
			this.index = index;
			this.title = title;
			this.proudctAmount = proudctAmount;
			this.detail = detail;
			this.name = name;
			this.once = once;
		}
	}

	public static PurchasableItem getByIndex(int index) {
		// Returns null for an out-of-range index instead of throwing.
		return index >= 0 && index < kProductsForPurchase.length ? kProductsForPurchase[index] : null;
	}

	/**
	 * The array is public, static and not final, so reassigning or changing it affects canPurchase
	 * and every payment that follows.
	 */
	public static PurchasableItem[] kProductsForPurchase = { new PurchasableItem(4, 0, "Gold_Bag_Little", 4, "4个钻石", "", false), // 0
			new PurchasableItem(8, 1, "Gold_Bag_Small", 10, "10个钻石", "", false), // 1
			new PurchasableItem(20, 2, "Gold_Bag_Medium", 30, "30个钻石", "", false), // 2
			new PurchasableItem(25, 3, "Gold_Bag_Large", 50, "50个钻石", "", false), // 3

			new PurchasableItem(4, 4, "Coin_Bag_Little", 10000, "10000金币", "", false), // 4
			new PurchasableItem(8, 5, "Coin_Bag_Small", 28000, "28000金币", "", false), // 5
			new PurchasableItem(15, 6, "Coin_Bag_Medium", 80000, "80000金币", "", false), // 6
			new PurchasableItem(25, 7, "Coin_Bag_Large", 300000, "300000金币", "", false), // 7

			new PurchasableItem(12, 8, "DoubleCoin_BuyFlag", 1, "永久双倍金币", "", true), // 8
			new PurchasableItem(6, 9, "NewbieGift_BuyFlag", 1, "新手礼包", "", true), // 9
			new PurchasableItem(20, 10, "Relive_Skill", 1, "重生特权", "", true), // 10

			new PurchasableItem(2, 11, "LuckyGift_BuyFlag", 1, "幸运小礼包", "", true), // 11
			new PurchasableItem(0.10, 12, "ValuableGift_BuyFlag", 1, "超值体验礼包", "", true), // 12
			new PurchasableItem(20, 13, "RewardPackage_BuyFlag", 1, "奖励礼包", "", true), // 13
			new PurchasableItem(15, 14, "DeluxPackage_BuyFlag", 1, "至尊豪华礼包", "", true), // 14
			new PurchasableItem(10, 15, "MisteryCharacter_BuyFlag", 1, "神秘角色礼包", "", true), // 15
			new PurchasableItem(25, 16, "CharacterPackage_BuyFlag", 1, "角色大礼包", "", true), // 16
			new PurchasableItem(15, 6, "CoinMediumPackage_BuyFlag", 80000, "金币礼包", "", true), // 17
			new PurchasableItem(20, 2, "GoldMediumPackage_BuyFlag", 30, "钻石礼包", "", true), };
}
