# A B1 tag for NfcUtilB1's protocol (format: see b0.tag). Extra content forms:
#   [ … ]                   bytes the tag keeps encrypted with key A|B (from the MID and cpa, cpb, seed)
#   FILE A2 OFFSET down …   records the tag wrote downwards from OFFSET, so they stand reversed
# A record: temperature (1, 3-bit interval, 1 bit, 11-bit ADC), 2-byte time, optional count bytes.
id 04 B1 00 00 00 00 02
protocol b1
mid B1 00 00 00 00 00 00 02 12 34 56 78 9A BC DE F0
key cpa 00 00 00 00 00 00 00 00
key cpb 00 00 00 00 00 00 00 00
key seed 00 00 00 00 00 00 00 00
data 0000 04 B1 00 00 00 00 02 00 42 31 01 00 20 26 12 01
data 0001 0B 54

# config file: temperature count (8-11), the "coseb1"/"cos-b2-1" text and the "cos-b2-2" text
CF01 A2 0008 00 00 00 03
CF01 A2 C0A4 "B1 label configuration v1.2"
CF01 A2 8000 "B2 second file: logistics notes"

# data file: 52-byte basic info (plain), 160-byte configuration (secure)
DA01 A0 0000 "B1 basic info: label B1-000000000002, firmware 1.2"
DA01 A2 0000 00 51 C1 01 00 00 00 4A 54 02 65 6E         # format, point, interval, delay, start, stop, end code
DA01 A2 0040 01 03 00 50 00 64 00 78 00 8C 00 A0 00 B4 00 C8   # storage format, valid zone, 7 monitoring points
DA01 A2 0050 10 10 10 10 10 10 10 10 05 05 05 05 05 05 05 05   # ADC0-7, T0-7
DA01 A2 0060 02 02 02 02 02 02 02 02 02 02 02 02 02 02 02 02   # hysteresis up/down
DA01 A2 0070 20 26 12 17 10 30  00 50 00 00 00 00        # measuring time 2026-12-17 10:30, total time
DA01 A2 007C 00 11 00 11                                 # bytes of normal and over-temperature records
DA01 A2 0080 64 01 90  2C 12 58  F4 13 E8  5A             # calibration 10.0/400, 30.0/600, 50.0/1000; voltage
DA01 A2 0090 00 08 00 08 00 00 00 00 01 40 1F 00 00      # encrypted bytes of each, start/end address, overwrite flag

# normal records from 0x140: 4 bytes of configuration info first, then records
DA01 A2 0140 [ 00 00 00 00 91 F4 00 10 ] 92 8A 00 20 01 93 20 00 30
# over-temperature records, written downwards below 0x1F00, also after 4 bytes of configuration info
DA01 A2 1F00 down [ 00 00 00 00 93 20 00 40 ] 92 8A 00 50 02 93 20 00 60
