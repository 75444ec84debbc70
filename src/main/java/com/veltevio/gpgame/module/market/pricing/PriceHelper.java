/*
 * Price display helpers and discount rules over a goods item's list of per-VIP-level VipInfo
 * entries, where discount type 1 is a normal price, 2 is a VIP special price and 0 means no
 * discount. Lookups match entries by their level value and take the first match. Several methods
 * read the current user's VIP level from UserInfoManager on every call. BuyFlow combines the
 * lookups: handleActionAtLevel gathers the level's discount type, whether the list is uniform, the
 * login state and the entries for the level and the level above it. It then calls the subclass
 * callback that matches that combination.
 */
package com.veltevio.gpgame.module.market.pricing;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.model.GameProtos;
import com.xxlib.utils.AppContext;

import java.util.List;
import java.util.Locale;

/**
 * 商品优惠规则
 *
 * 优惠类型: vip专享价（type=2），普通价（type=1），0 表示无优惠 <br/>
 * 价格比较时先乘以100转成整型，避免浮点数误差 <br/>
 */
public class PriceHelper {
    public static String formatPrice(float price) {
        return formatPriceOptionalSymbol(price, false);
    }

    /**
     * The currency symbol, when requested, is prepended to the format pattern itself, so 12.5f
     * yields the symbol followed by "12.50".
     */
    public static String formatPriceOptionalSymbol(float price, boolean optionalSymbol) {
        String fmt = "%.2f";
        if (optionalSymbol) {
            String symbol = AppContext.getInstance().getString(R.string.gp_game_goods_detail_rmb_symbol);
            fmt = symbol + fmt;
        }
        return String.format(Locale.CHINESE, fmt, price);
    }

    /**
     * Rounds up before truncating to int, so 2.1f gives "3" and 2.0f stays "2".
     */
    public static String ceilToString(float value) {
        return String.valueOf((int) Math.ceil(value));
    }

    /**
     * Honey prices are always shown as whole numbers rounded up, with the honey symbol appended
     * after the number.
     */
    public static String formatHoneyPrice(float price) {
        return PriceHelper.ceilToString(price) + AppContext.getInstance().getString(R.string.gp_game_goods_detail_honey_symbol);
    }

    /**
     * Same lookup as getDiscountForLevel, using the logged-in user's VIP level.
     */
    public static int getCurrentVipDiscount(List<GameProtos.VipInfo> vipInfos) {
        int vipLevel = UserInfoManager.getUserInfo().getVipLevel();
        return getDiscountForLevel(vipInfos, vipLevel);
    }

    /**
     * Returns the discount type of the first entry at queryLevel whose type is nonzero, or 0 when
     * there is none. An entry at that level with type 0 is skipped, so a later duplicate for the
     * same level can still supply the type. The list must be non-null.
     */
    public static int getDiscountForLevel(List<GameProtos.VipInfo> vipInfos, int queryLevel) {
        int discount = 0;
        for (int i = 0; i < vipInfos.size(); ++i) {
            if (vipInfos.get(i).getLevel() != queryLevel) {
                continue;
            }
            if (vipInfos.get(i).getDiscountType() == 0) {
                continue;
            }
            discount = vipInfos.get(i).getDiscountType();
            break;
        }
        return discount;
    }


    /**
     * Returns the first entry whose level equals queryLevel. A null or empty list, or no match,
     * gives null.
     */
    public static GameProtos.VipInfo findItemByLevel(List<GameProtos.VipInfo> vipInfos, int queryLevel) {
        GameProtos.VipInfo item = null;
        if (vipInfos == null || vipInfos.size() <= 0) {
            return item;
        }
        for (int i = 0; i < vipInfos.size(); ++i) {
            if (vipInfos.get(i).getLevel() == queryLevel) {
                item = vipInfos.get(i);
                break;
            }
        }
        return item;
    }

    /**
     * Position of the first entry at queryLevel, or -1 when none matches. Unlike findItemByLevel,
     * a null list is not handled.
     */
    public static int indexOfLevel(List<GameProtos.VipInfo> vipInfos, int queryLevel) {
        int index = -1;
        for (int i = 0; i < vipInfos.size(); ++i) {
            if (vipInfos.get(i).getLevel() == queryLevel) {
                index = i;
                break;
            }
        }
        return index;
    }

    public static int indexOfCurrentVipLevel(List<GameProtos.VipInfo> vipInfos) {
        int level = UserInfoManager.getUserInfo().getVipLevel();
        return indexOfLevel(vipInfos, level);
    }

    /**
     * True when every entry has the same discount type and, for type 1 or 2, the same discount or
     * special discount in truncated hundredths. For example, 8.501 and 8.509 both become 850 and
     * count as equal. A mismatch in type always gives false. If the types all match, type 0 still
     * forces false. An empty list gives true for types 1 and 2 and false for type 0.
     */
    public static boolean isUniformAcrossItems(List<GameProtos.VipInfo> vipInfos, int type) {
        boolean isUniform = true;
        boolean assertedDef = false;
        int preType = -1;
        for (int i = 0; i < vipInfos.size(); ++i) {
            // preType starts at -1, so the first entry seeds it and passes the type comparison.
            if (preType < 0) {
                preType = vipInfos.get(i).getDiscountType();
            }
            if (preType != vipInfos.get(i).getDiscountType()) {
                isUniform = false;
                assertedDef = true;
                break;
            }
            preType = vipInfos.get(i).getDiscountType();
            // Values are compared only against the previous entry, starting at the second one.
            // Because equality is transitive, pairwise checks cover the whole list.
            if (i != 0) {
                if (type == 1) {
                    int discount = (int) (vipInfos.get(i).getDiscount() * 100); // 注意这个浮点数误差
                    int preDiscount = (int) (vipInfos.get(i - 1).getDiscount() * 100);
                    if (discount != preDiscount) {
                        isUniform = false;
                        break;
                    }
                } else if (type == 2) {
                    int discount = (int) (vipInfos.get(i).getSpecialDiscount() * 100); // 注意这个浮点数误差
                    int preDiscount = (int) (vipInfos.get(i - 1).getSpecialDiscount() * 100);
                    if (discount != preDiscount) {
                        isUniform = false;
                        break;
                    }
                }
            }
        }
        // assertedDef is set only by a type mismatch, so that case keeps false without going
        // through the type-0 override.
        if (!assertedDef) {
            isUniform = type == 0 ? false : isUniform;
        }
        return isUniform;
    }

    /**
     * Compares the raw float discount of neighbouring entries, with no rounding to hundredths. A
     * single entry gives true, and a null or empty list gives false.
     */
    public static boolean allSamePrice(List<GameProtos.VipInfo> vipInfoList) {
        if (vipInfoList == null || vipInfoList.size() <= 0) {
            return false;
        }
        for (int i = 1; i < vipInfoList.size(); ++i) {
            GameProtos.VipInfo previous = vipInfoList.get(i - 1);
            GameProtos.VipInfo current = vipInfoList.get(i);
            if (previous.getDiscount() == current.getDiscount()) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * 判断所有等级都是普通优惠且优惠价都小于原价
     */
    public static boolean isAllBelowOriginalPrice(GameProtos.GoodsInfo goodsInfo) {
        // An item with no VipInfo entries returns true. Prices are compared as truncated
        // hundredths, so a 10.00 discount against a 10.00 original gives 1000 < 1000, which fails.
        for (int i = 0; i < goodsInfo.getVipInfoCount(); ++i) {
            if (goodsInfo.getVipInfo(i).getDiscountType() == 1) {
                int tempPrice = (int) (goodsInfo.getVipInfo(i).getDiscount() * 100);
                int tempOriginalPrice = (int) (goodsInfo.getOriginalPrice() * 100);
                if (tempPrice < tempOriginalPrice) {
                    continue;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断所有等级都是vip专享且专享价大于0
     */
    public static boolean isAllSpecialDiscounted(GameProtos.GoodsInfo goodsInfo) {
        // An empty entry list returns true. Any entry that is not type 2, or whose special price
        // is zero or negative, returns false at once.
        for (int i = 0; i < goodsInfo.getVipInfoCount(); ++i) {
            if (goodsInfo.getVipInfo(i).getDiscountType() == 2) {
                if (goodsInfo.getVipInfo(i).getSpecialDiscount() <= 0) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Scans every entry without stopping early. Any entry at the user's level with type 2 and a
     * positive special price makes the result true, even if another entry at that level does not
     * qualify.
     */
    public static boolean hasSpecialDiscountForVip(GameProtos.GoodsInfo goodsInfo) {
        boolean result = false;
        for (int i = 0; i < goodsInfo.getVipInfoCount(); ++i) {
            if (goodsInfo.getVipInfo(i).getLevel() != UserInfoManager.getUserInfo().getVipLevel()) {
                continue;
            }
            if (goodsInfo.getVipInfo(i).getDiscountType() == 2) {
                if (goodsInfo.getVipInfo(i).getSpecialDiscount() > 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 判断商品价格类型是否有效（1或2）
     */
    public static boolean isValidPriceType(GameProtos.GoodsInfo goodsInfo) {
        // Only price types 1 and 2 pass. Null goods or any other value give false.
        if (goodsInfo == null) {
            return false;
        }
        if (goodsInfo.getPriceType() != 1 && goodsInfo.getPriceType() != 2) {
            return false;
        }
        return true;
    }

    /**
     * Uses the first entry at the user's level. Only a type 1 entry replaces the price with its
     * discount. For example, discount 8.0 on original 10.0 returns 8.0, while a type 2 entry or no
     * entry returns the original price.
     */
    public static float getCurrentPrice(GameProtos.GoodsInfo goods) {
        List<GameProtos.VipInfo> vipInfos = goods.getVipInfoList();
        int vipLevel = UserInfoManager.getUserInfo().getVipLevel();
        GameProtos.VipInfo goodsData = null;
        for (int i = 0; i < vipInfos.size(); ++i) {
            if (vipInfos.get(i).getLevel() == vipLevel) {
                goodsData = vipInfos.get(i);
                break;
            }
        }
        if (goodsData != null && goodsData.getDiscountType() == 1) {
            return goodsData.getDiscount();
        }
        return goods.getOriginalPrice();
    }

    /**
     * Subclasses supply one callback per buy-screen case. onItemSelected and onLevelUpRequired
     * default to doing nothing, so overriding them is optional.
     */
    public static abstract class BuyFlow {
        protected abstract void onNoDiscount();

        protected abstract void onDiscountItem(GameProtos.VipInfo item);

        /**
         * Reached only for uniform type 1 pricing when buyType is not 1 and the current discount
         * is at most 10.
         */
        protected void onItemSelected(GameProtos.VipInfo item) {

        }

        protected abstract void onCurrentItem(GameProtos.VipInfo item);

        protected abstract void onNextDiscountItem(GameProtos.VipInfo item);

        protected abstract void onTypeTwoItem(GameProtos.VipInfo item);

        protected abstract void onTypeTwoPending(GameProtos.VipInfo item);

        protected abstract void onSpecialItem(GameProtos.VipInfo item);

        protected abstract void onNotLoggedIn();

        protected abstract void onLoginRequired();

        /**
         * Called before the main dispatch, and only for a logged-in user whose current entry's
         * required level is below 10.
         */
        protected void onLevelUpRequired(int requiredLevel) {

        }

        /**
         * Dispatches for the logged-in user's own VIP level.
         */
        public void handleAction(GameProtos.GoodsInfo goods) {
            int vipLevel = UserInfoManager.getUserInfo().getVipLevel();
            handleActionAtLevel(goods, vipLevel);
        }

        public void handleActionAtLevel(GameProtos.GoodsInfo goods, int queryLevel) {
            int discountType = PriceHelper.getDiscountForLevel(goods.getVipInfoList(), queryLevel);
            int buyType = goods.getBuyType();
            boolean isLogin = UserInfoManager.getUserInfo().isLogined();
            // The discount type found for the level doubles as the field selector, so a level with
            // type 0 always counts as not uniform.
            boolean isDiscountSame = PriceHelper.isUniformAcrossItems(goods.getVipInfoList(), discountType);
            GameProtos.VipInfo currentLevelItem = PriceHelper.findItemByLevel(goods.getVipInfoList(), queryLevel);
            // The next level is found by value, queryLevel + 1, not by list position. A gap in the
            // levels means no upgrade hint.
            GameProtos.VipInfo nextLevelItem = PriceHelper.findItemByLevel(goods.getVipInfoList(), queryLevel + 1);
            // This check is independent of the branches below, so onLevelUpRequired can be
            // followed by another callback in the same call.
            if (currentLevelItem != null && currentLevelItem.getRequiredLevel() < 10) {
                if (isLogin) {
                    onLevelUpRequired(currentLevelItem.getRequiredLevel());
                }
            }

            // 没有优惠数据或当前等级无数据时，按无优惠处理
            if (goods.getVipInfoCount() <= 0 || discountType == 0 || currentLevelItem == null) {
                // Because a null current entry lands here, the later branches can read
                // currentLevelItem without checks. A discount type other than 0, 1 or 2 with a
                // current entry matches no branch, so only the level-up callback can fire.
                onNoDiscount();

            } else if (discountType == 1) {
                 // 普通优惠
                if (isDiscountSame) {
                    // 优惠相同
                    if (buyType == 1 || currentLevelItem.getDiscount() > 10.0f) {
                        // For example, buyType 2 with a discount of 12.0 still goes to
                        // onDiscountItem, while 8.0 goes to onItemSelected.
                        onDiscountItem(currentLevelItem);
                    } else {
                        onItemSelected(currentLevelItem);
                    }

                } else {
                    // Differing discounts across levels are only broken down for logged-in users.
                    if (!isLogin) {
                        onNotLoggedIn();
                    } else {
                        // 折扣不相同
                        if (currentLevelItem.getDiscountType() == 0) {
                            // Reachable only when the first entry at this level has type 0 while a
                            // later entry at the same level supplied the nonzero discount type.
                            onNoDiscount();
                        } else if (currentLevelItem.getDiscountType() == 1 && queryLevel == 0) {
                            // 当前是普通优惠且为0级别，按普通优惠处理
                            onDiscountItem(currentLevelItem);
                        } else {
                            // 当前优惠 + 下一级优惠有升级提示
                            onCurrentItem(currentLevelItem);
                            // The upgrade hint is shown only when the next level also uses the
                            // normal discount type.
                            if (nextLevelItem != null && nextLevelItem.getDiscountType() == 1) {
                                onNextDiscountItem(nextLevelItem);
                            }
                        }
                    }
                }

            } else if (discountType == 2) {
                // vip专享
                if (isDiscountSame) {
                    // Uniform VIP special pricing is shown without any login check, unlike the
                    // non-uniform path below.
                    onTypeTwoItem(currentLevelItem);
                } else {
                    if (!isLogin) {
                        onLoginRequired();
                    } else {
                        if (currentLevelItem.getDiscountType() == 0) {
                            // As in the normal branch, this happens only with a duplicate level
                            // entry whose first copy has type 0.
                            onNoDiscount();

                        } else if (currentLevelItem.getDiscountType() == 2 && queryLevel == 0) {
                            // 当前是vip专享且为0级别
                            onTypeTwoItem(currentLevelItem);

                        } else {
                            // 当前优惠 + 下一级优惠有升级提示
                            onTypeTwoPending(currentLevelItem);
                            // The next-level special item is offered only when that level is also
                            // type 2.
                            if (nextLevelItem != null && nextLevelItem.getDiscountType() == 2) {
                                onSpecialItem(nextLevelItem);
                            }
                        }
                    }

                }
            }
        }

    }

}
