package com.dalvevex.obrazkowo.parser.data.enums;

import app.feeds.AnonimowePageSource;
import app.feeds.DualSiteSource;
import app.feeds.MeczykiSportbuzzSource;
import app.feeds.MultiSiteParser;
import app.feeds.NineGagSource;
import app.feeds.RepostujSource;
import scraper.BaseScraper;

/**
 * The scraped services, under the same names as ServiceEnum (ServiceEnum.convert() looks them up by
 * name), each with the scraper that loads it. siteIndex is the MultiSiteParser site number, or -1
 * for a service with its own scraper.
 */
public enum ServiceSource {
    JEBZDZIDY(7),
    KWEJK(12),
    SADISTIC(19),
    NINE_GAG(-1),
    ANONIMOWE(-1),
    BEBZOL(0),
    BEZUŻYTECZNA(2),
    CHAMSKO(4),
    DEMOTYWATORY(-1),
    FAKTOPEDIA(5),
    HOPAJ(6),
    JOE_MONSTER(8),
    KAWUSIA(9),
    KIEP(10),
    MECZYKI(-1),
    MISTRZOWIE(13),
    MOTOKILLER(14),
    PACZAIZM(15),
    PIEKIELNI(17),
    POZYTYWNIEJ(18),
    REPOSTUJ(-1),
    UJARANI(20),
    WIOCHA(21),
    YAFUD(22);

    public final int siteIndex;

    ServiceSource(int siteIndex) {
        this.siteIndex = siteIndex;
    }

    public BaseScraper createScraper() {
        switch (this) {
            case NINE_GAG:
                return new NineGagSource();
            case ANONIMOWE:
                return new AnonimowePageSource();
            case DEMOTYWATORY:
                return new DualSiteSource(0);
            case MECZYKI:
                return new MeczykiSportbuzzSource();
            case REPOSTUJ:
                return new RepostujSource();
            default:
                return new MultiSiteParser(siteIndex);
        }
    }
}
