/*
 * Holds one server analysis result as Gson builds it from the "data" object of a result reply.
 * Gson fills the fields by reflection, matching JSON keys to field names exactly, so renaming a
 * field silently stops that key from being read. The nested Report and its parts follow the same
 * rule one level down. Every number is a boxed type, so a key missing from the reply leaves null
 * rather than zero, and callers must check for null before unboxing. Getters return the stored
 * objects themselves.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server.analyse;

import java.util.List;
import java.util.Map;

/**
 * Plain data holder with no logic; the setters are for building or changing results by hand, since
 * Gson sets fields directly.
 */
public class LDServerAnalyseDto {
    private String createTime;
    private String updateTime;
    private String deviceId;
    private String itemId;
    private String longRangeId;
    private String startTime;
    private String state;
    /**
     * Integer fields reject fractional JSON numbers: 250.5 makes Gson throw, and the whole result
     * is dropped by the caller's catch, while 250.0 is accepted.
     */
    private Integer sampleRate;
    /**
     * Double fields accept both integer and fractional JSON numbers.
     */
    private Double adcGain;
    private Double adcZero;
    private String url;
    private Integer itemType;
    /**
     * Null when the reply carries no "report" object.
     */
    private Report report;

    public Double getAdcGain() {
        return adcGain;
    }

    public Double getAdcZero() {
        return adcZero;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getItemId() {
        return itemId;
    }

    public Integer getItemType() {
        return itemType;
    }

    public String getLongRangeId() {
        return longRangeId;
    }

    public Report getReport() {
        return report;
    }

    public Integer getSampleRate() {
        return sampleRate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getState() {
        return state;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public void setAdcGain(Double adcGain) {
        this.adcGain = adcGain;
    }

    public void setAdcZero(Double adcZero) {
        this.adcZero = adcZero;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public void setLongRangeId(String longRangeId) {
        this.longRangeId = longRangeId;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public void setSampleRate(Integer sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Static so Gson can create it without an enclosing DTO instance; the same holds for each
     * class nested in it.
     */
    public static class Report {
        private Hrv hrv;
        private Hr hr;
        /**
         * Maps a string key to a list of integers; Gson builds the map and lists from the JSON
         * object and arrays as they come, keeping duplicate values.
         */
        private Map<String, List<Integer>> labelIdxList;
        private List<String> labels;
        private Premature premature;
        /**
         * snt and snb share the SN shape but are filled from the separate keys "snt" and "snb".
         */
        private SN snt;
        private SN snb;
        /**
         * Kept as a Double here, while SN.totalDuration is an Integer, so a fractional value is
         * accepted here and rejected there.
         */
        private Double totalDuration;
        private Integer totalBeats;

        public Hr getHr() {
            return hr;
        }

        public Hrv getHrv() {
            return hrv;
        }

        /**
         * Returns the stored map itself, so a change made through it alters this report as well.
         */
        public Map<String, List<Integer>> getLabelIdxList() {
            return labelIdxList;
        }

        /**
         * Returns the stored list itself; no copy is made.
         */
        public List<String> getLabels() {
            return labels;
        }

        public Premature getPremature() {
            return premature;
        }

        public SN getSnb() {
            return snb;
        }

        public SN getSnt() {
            return snt;
        }

        public Integer getTotalBeats() {
            return totalBeats;
        }

        public Double getTotalDuration() {
            return totalDuration;
        }

        public void setHr(Hr hr) {
            this.hr = hr;
        }

        public void setHrv(Hrv hrv) {
            this.hrv = hrv;
        }

        public void setLabelIdxList(Map<String, List<Integer>> labelIdxList) {
            this.labelIdxList = labelIdxList;
        }

        public void setLabels(List<String> labels) {
            this.labels = labels;
        }

        public void setPremature(Premature premature) {
            this.premature = premature;
        }

        public void setSnb(SN snb) {
            this.snb = snb;
        }

        public void setSnt(SN snt) {
            this.snt = snt;
        }

        public void setTotalBeats(Integer totalBeats) {
            this.totalBeats = totalBeats;
        }

        public void setTotalDuration(Double totalDuration) {
            this.totalDuration = totalDuration;
        }

        /**
         * Read through its public fields directly, since this class has no accessors; each stays
         * null when its key is absent.
         */
        public static class Hrv {
            public Double sdnn;
            public Double sdnnIndex;
            public Double sdann;
            public Double rmssd;
            public Double pnn50;
            public Double lowFrequencyPower;
            public Double highFrequencyPower;
        }

        /**
         * Every value here is an Integer, so fractional values in the reply fail parsing for the
         * whole result.
         */
        public static class Hr {
            private Integer minHrIdx;
            private Integer maxHrIdx;
            private Integer minHr;
            private Integer maxHr;
            private Integer avgHr;

            public Integer getAvgHr() {
                return avgHr;
            }

            public Integer getMaxHr() {
                return maxHr;
            }

            public Integer getMaxHrIdx() {
                return maxHrIdx;
            }

            public Integer getMinHr() {
                return minHr;
            }

            public Integer getMinHrIdx() {
                return minHrIdx;
            }

            public void setAvgHr(Integer avgHr) {
                this.avgHr = avgHr;
            }

            public void setMaxHr(Integer maxHr) {
                this.maxHr = maxHr;
            }

            public void setMaxHrIdx(Integer maxHrIdx) {
                this.maxHrIdx = maxHrIdx;
            }

            public void setMinHr(Integer minHr) {
                this.minHr = minHr;
            }

            public void setMinHrIdx(Integer minHrIdx) {
                this.minHrIdx = minHrIdx;
            }
        }

        /**
         * Counts parsed from the reply's "premature" object, one field per key.
         */
        public static class Premature {
            private Integer totalVT;
            private Integer totalSVT;
            /**
             * Starts at 1 because Gson runs the default constructor; a reply without "n" therefore
             * keeps 1, while every other field here stays null.
             */
            private Integer n = 1;
            private Integer sn;
            private Integer singlePVC;
            private Integer pairedPVC;
            private Integer singlePAC;
            private Integer pairedPAC;
            private Integer bigeminyPVC;
            private Integer bigeminyPAC;
            private Integer triadPVC;
            private Integer triadPAC;
            private Integer totalPVC;
            private Integer totalPAC;

            public Integer getBigeminyPAC() {
                return bigeminyPAC;
            }

            public Integer getBigeminyPVC() {
                return bigeminyPVC;
            }

            public Integer getN() {
                return n;
            }

            public Integer getPairedPAC() {
                return pairedPAC;
            }

            public Integer getPairedPVC() {
                return pairedPVC;
            }

            public Integer getSinglePAC() {
                return singlePAC;
            }

            public Integer getSinglePVC() {
                return singlePVC;
            }

            public Integer getSn() {
                return sn;
            }

            public Integer getTotalPAC() {
                return totalPAC;
            }

            public Integer getTotalPVC() {
                return totalPVC;
            }

            public Integer getTotalSVT() {
                return totalSVT;
            }

            public Integer getTotalVT() {
                return totalVT;
            }

            public Integer getTriadPAC() {
                return triadPAC;
            }

            public Integer getTriadPVC() {
                return triadPVC;
            }

            public void setBigeminyPAC(Integer bigeminyPAC) {
                this.bigeminyPAC = bigeminyPAC;
            }

            public void setBigeminyPVC(Integer bigeminyPVC) {
                this.bigeminyPVC = bigeminyPVC;
            }

            /**
             * Overwrites the default of 1; passing null leaves getN() returning null.
             */
            public void setN(Integer n) {
                this.n = n;
            }

            public void setPairedPAC(Integer pairedPAC) {
                this.pairedPAC = pairedPAC;
            }

            public void setPairedPVC(Integer pairedPVC) {
                this.pairedPVC = pairedPVC;
            }

            public void setSinglePAC(Integer singlePAC) {
                this.singlePAC = singlePAC;
            }

            public void setSinglePVC(Integer singlePVC) {
                this.singlePVC = singlePVC;
            }

            public void setSn(Integer sn) {
                this.sn = sn;
            }

            public void setTotalPAC(Integer totalPAC) {
                this.totalPAC = totalPAC;
            }

            public void setTotalPVC(Integer totalPVC) {
                this.totalPVC = totalPVC;
            }

            public void setTotalSVT(Integer totalSVT) {
                this.totalSVT = totalSVT;
            }

            public void setTotalVT(Integer totalVT) {
                this.totalVT = totalVT;
            }

            public void setTriadPAC(Integer triadPAC) {
                this.triadPAC = triadPAC;
            }

            public void setTriadPVC(Integer triadPVC) {
                this.triadPVC = triadPVC;
            }
        }

        /**
         * Shared shape for two report parts; all four values are Integers, so fractional values
         * fail parsing.
         */
        public static class SN {
            private Integer idx;
            private Integer maxDuration;
            private Integer maxBeatCount;
            private Integer totalDuration;

            public Integer getIdx() {
                return idx;
            }

            public Integer getMaxBeatCount() {
                return maxBeatCount;
            }

            public Integer getMaxDuration() {
                return maxDuration;
            }

            public Integer getTotalDuration() {
                return totalDuration;
            }

            public void setIdx(Integer idx) {
                this.idx = idx;
            }

            public void setMaxBeatCount(Integer maxBeatCount) {
                this.maxBeatCount = maxBeatCount;
            }

            public void setMaxDuration(Integer maxDuration) {
                this.maxDuration = maxDuration;
            }

            public void setTotalDuration(Integer totalDuration) {
                this.totalDuration = totalDuration;
            }
        }
    }
}
