/*
 * Lists the content services the app can show and decides which of them appear, what they are
 * titled and in what order. A constant can override the visibility, position, string-resource and
 * display-text hooks. The static helpers filter values() by isVisible and then either sort the
 * result with SERVICE_ENUM_COMPARATOR or keep declaration order. Each constant also carries a
 * mutable favourite flag, set by updateFavourites from a list of constant names, and this flag
 * feeds both the sort and getFavoritesEnumName. convert maps a constant to the ServiceSource
 * constant with the same name.
 */
package com.dalvevex.obrazkowo.model.enums;

import android.app.Activity;
import android.content.Context;

import com.dalvevex.obrazkowo.R;
import com.dalvevex.obrazkowo.parser.data.enums.ServiceSource;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public enum ServiceEnum {
    /**
     * The constants in this group carry a string resource, so provideTitle shows that resource
     * instead of toString. Positions 1 to 6 place them ahead of every service left at the default
     * 10.
     */
    OBRAZKOWO {
        @Override
        public boolean isObrazkowo() {
            return true;
        }

        @Override
        public Optional<Integer> provideNameId() {
            return Optional.of(R.string.menu_best);
        }

        @Override
        public int getPosition() {
            return 1;
        }

        @Override
        public String toString() {
            return "NAJLEPSZE";
        }
    },
    OBRAZKOWO_WAITINGROOM {
        @Override
        public boolean isObrazkowo() {
            return true;
        }

        @Override
        public Optional<Integer> provideNameId() {
            return Optional.of(R.string.menu_waiting);
        }

        @Override
        public String toString() {
            return "NAJNOWSZE";
        }

        @Override
        public int getPosition() {
            return 2;
        }
    },
    OBRAZKOWO_RANDOM {
        @Override
        public boolean isObrazkowo() {
            return true;
        }

        @Override
        public Optional<Integer> provideNameId() {
            return Optional.of(R.string.menu_random);
        }

        @Override
        public String toString() {
            return "LOSOWE";
        }

        @Override
        public int getPosition() {
            return 3;
        }
    },
    OBRAZKOWO_HIT_DAY {
        @Override
        public boolean isObrazkowo() {
            return true;
        }

        @Override
        public Optional<Integer> provideNameId() {
            return Optional.of(R.string.menu_hits_day);
        }

        @Override
        public String toString() {
            return "HITY DNIA";
        }

        @Override
        public int getPosition() {
            return 4;
        }
    },
    OBRAZKOWO_HIT_WEEK {
        @Override
        public boolean isObrazkowo() {
            return true;
        }

        @Override
        public Optional<Integer> provideNameId() {
            return Optional.of(R.string.menu_hits_week);
        }

        @Override
        public String toString() {
            return "HITY TYGODNIA";
        }

        @Override
        public int getPosition() {
            return 5;
        }
    },
    OBRAZKOWO_HIT_MOUTH {
        @Override
        public boolean isObrazkowo() {
            return true;
        }

        @Override
        public Optional<Integer> provideNameId() {
            return Optional.of(R.string.menu_hits_month);
        }

        @Override
        public String toString() {
            return "HITY MIESIĄCA";
        }

        @Override
        public int getPosition() {
            return 6;
        }
    },
    /**
     * This constant and OBRAZKOWO_FAVOURITE keep the default position 10 and are hidden, so no
     * helper here returns them, even if they are flagged as favourite.
     */
    OBRAZKOWO_PLUSES {
        @Override
        public boolean isObrazkowo() {
            return true;
        }

        @Override
        public Optional<Integer> provideNameId() {
            return Optional.of(R.string.menu_liked);
        }

        @Override
        public boolean isVisible(Context context) {
            return false;
        }

        @Override
        public String toString() {
            return "PLUSOWANE";
        }
    },
    OBRAZKOWO_FAVOURITE {
        @Override
        public boolean isObrazkowo() {
            return true;
        }

        @Override
        public Optional<Integer> provideNameId() {
            return Optional.of(R.string.menu_favorites);
        }

        @Override
        public boolean isVisible(Context context) {
            return false;
        }

        @Override
        public String toString() {
            return "ULUBIONE";
        }
    },
    /**
     * toString feeds both the displayed title and the alphabetical tie-break in the comparator, so
     * this constant sorts and shows as JBZD.
     */
    JEBZDZIDY {
        @Override
        public String toString() {
            return "JBZD";
        }
    },
    KWEJK,
    SADISTIC {
        @Override
        public boolean isVisible(Context context) {
            return false;
        }
    },
    NINE_GAG {
        @Override
        public String toString() {
            return "9GAG";
        }
    },
    ANONIMOWE,
    BEBZOL,
    BEZUŻYTECZNA,
    CHAMSKO,
    DEMOTYWATORY,
    FAKTOPEDIA,
    HOPAJ,
    JOE_MONSTER {
        @Override
        public String toString() {
            return "JOE MONSTER";
        }
    },
    KAWUSIA,
    KIEP,
    MECZYKI,
    MISTRZOWIE,
    MOTOKILLER,
    PACZAIZM,
    PIEKIELNI,
    POZYTYWNIEJ,
    REPOSTUJ,
    UJARANI,
    WIOCHA,
    YAFUD;

    /**
     * Orders by position ascending, then puts favourites before non-favourites at equal position,
     * then compares toString. For example, KWEJK and NINE_GAG both have position 10. If only KWEJK
     * is a favourite it comes first; if neither is, NINE_GAG comes first because "9GAG" sorts
     * before "KWEJK", since digits precede letters.
     */
    public static final Comparator<ServiceEnum> SERVICE_ENUM_COMPARATOR = (o1, o2) -> {
        // A lower position already returns -1, so the favourite test on the -1 branch only matters
        // when the two positions are equal.
        if (o1.getPosition() > o2.getPosition() || (o1.getPosition() >= o2.getPosition()
                && !o1.isFavourtite() && o2.isFavourtite())) {
            return 1;
        } else if (o1.getPosition() < o2.getPosition()
                || (o1.isFavourtite() && !o2.isFavourtite())) {
            return -1;
        } else if (!o1.isFavourtite() && o2.isFavourtite()) {
            return 1;
        }
        // String.compareTo is case-sensitive and compares UTF-16 code units, so a name with Polish
        // letters, such as BEZUŻYTECZNA, orders by those code values and not by locale rules.
        return o1.toString().compareTo(o2.toString());
    };

    /**
     * The flag sits on the enum singleton, so every caller shares the same value for the life of
     * the process. Nothing in this enum persists the flag or resets it to false.
     */
    private boolean favourtite;

    /**
     * Despite the method's name, the result is ordered by position first. Favourites only move
     * ahead of services that have the same position.
     */
    public static LinkedList<ServiceEnum> getEnumsSortedByFavourite(Context context) {
        LinkedList<ServiceEnum> list = new LinkedList<>();
        for (ServiceEnum service : values()) {
            if (service.isVisible(context)) {
                list.add(service);
            }
        }
        sort(list);
        return list;
    }

    /**
     * Names come back in declaration order, unsorted, and a hidden service is left out even if it
     * is flagged.
     */
    public static List<String> getFavoritesEnumName(Context context) {
        List<String> list = new LinkedList<>();
        for (ServiceEnum service : values()) {
            if (service.isVisible(context) && service.isFavourtite()) {
                list.add(service.name());
            }
        }
        return list;
    }

    /**
     * Titles come back in declaration order, not comparator order. They match getServiceNames
     * index for index, because both methods iterate getServices.
     */
    public static LinkedList<String> getServiceAsString(Activity activity) {
        LinkedList<String> list = new LinkedList<>();
        for (ServiceEnum service : getServices(activity)) {
            list.add(service.provideTitle(activity));
        }
        return list;
    }

    public static LinkedList<String> getServiceNames(Activity activity) {
        LinkedList<String> list = new LinkedList<>();
        for (ServiceEnum service : getServices(activity)) {
            list.add(service.name());
        }
        return list;
    }

    /**
     * This filters by visibility only and keeps declaration order.
     */
    public static LinkedList<ServiceEnum> getServices(Activity activity) {
        LinkedList<ServiceEnum> list = new LinkedList<>();
        for (ServiceEnum service : values()) {
            if (service.isVisible(activity)) {
                list.add(service);
            }
        }
        return list;
    }

    private static void sort(LinkedList<ServiceEnum> list) {
        Collections.sort(list, SERVICE_ENUM_COMPARATOR);
    }

    /**
     * This only sets flags to true, so a name dropped from the list keeps its earlier flag.
     * Clearing a favourite needs setFavourtite(false) on that constant. A name that matches no
     * constant makes valueOf throw IllegalArgumentException, which is printed and skipped so the
     * remaining names still apply. A null entry makes valueOf throw NullPointerException, which is
     * not caught.
     */
    public static void updateFavourites(List<String> list) {
        for (String item : list) {
            try {
                valueOf(item).setFavourtite(true);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This relies on ServiceSource having a constant with exactly the same name. Any constant
     * without one falls back to DEMOTYWATORY instead of failing.
     */
    public ServiceSource convert() {
        try {
            return ServiceSource.valueOf(name());
        } catch (IllegalArgumentException e) {
            return ServiceSource.DEMOTYWATORY;
        }
    }

    /**
     * Every constant that does not override this gets position 10, which places it after the
     * 1-to-6 positions of the first group.
     */
    public int getPosition() {
        return 10;
    }

    public boolean isFavourtite() {
        return favourtite;
    }

    public boolean isObrazkowo() {
        return false;
    }

    /**
     * Services are visible by default. OBRAZKOWO_PLUSES, OBRAZKOWO_FAVOURITE and SADISTIC override
     * this to return false whatever the context.
     */
    public boolean isVisible(Context context) {
        return true;
    }

    public Optional<Integer> provideNameId() {
        return Optional.empty();
    }

    /**
     * This uses the string resource when provideNameId has one and otherwise falls back to
     * toString. For example, JOE_MONSTER yields "JOE MONSTER" and KWEJK yields "KWEJK".
     */
    public String provideTitle(Context context) {
        return provideNameId().map(context::getString).orElse(toString());
    }

    public void setFavourtite(boolean favourtite) {
        this.favourtite = favourtite;
    }
}
