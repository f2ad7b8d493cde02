/*
 * Holds the optional stats and common-function injections. Settings keep a reference to their
 * Builder instead of copying its fields, so setters called on the builder after build() change
 * what these getters return.
 */
package com.brivatix.offerwall.core;

import com.brivatix.ads.base.IStats;
import com.brivatix.offerwall.base.ICommonFunc;

public class OfferWallSettings {
    private Builder builder;
    private OfferWallSettings(Builder builder) {
        this.builder = builder;
    }
    public IStats getStatsInjection() {
        return builder.statsInjection;
    }
    public ICommonFunc getCommonFuncInjection() {
        return builder.commonFunc;
    }
    /**
     * Either injection may be left unset, and its getter then returns null.
     */
    public static class Builder {
        private IStats statsInjection;
        private ICommonFunc commonFunc;
        public Builder setStatsInjection(IStats statsInjection) {
            this.statsInjection = statsInjection;
            return this;
        }
        public Builder setCommonFuncInjection(ICommonFunc commonDealInjection) {
            this.commonFunc = commonDealInjection;
            return this;
        }

        public OfferWallSettings build() {
            return new OfferWallSettings(this);
        }
    }
}
