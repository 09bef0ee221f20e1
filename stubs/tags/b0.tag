# A B0 tag for NfcUtil's protocol, read by SimTag (stubs/tagsim). One item a line; # starts a comment.
#   id HEX…                 the tag's id           protocol b0|b1    how it authenticates
#   key NAME HEX…           b0: a, b (session key = tag random XOR a|b); b1: cpa, cpb, seed
#   data NNNN CONTENT       answer to A0 CA NN NN (0000 static info, 0001 battery ADC)
#   FILE A0|A2 OFFSET CONTENT   memory of a file: A0 area = plain reads, A2 area = secure reads/writes
#   ndef "TEXT"             the NDEF text record
# CONTENT: hex bytes, "text" (UTF-8), 11b:500,550 (values in 11-bit fields, high bit first).
# Memory that no line writes reads as FF.
id 04 B0 00 00 00 00 01
protocol b0
key a 00 00 00 00 00 00 00 00
key b 00 00 00 00 00 00 00 00
data 0000 04 B0 00 00 00 00 01 00 42 30 01 00 20 26 12 01   # static info
data 0001 0B B8                                            # battery ADC
ndef "readnfc B0 demo tag"

# config file: measuring interval 0x0040 x 15/16 = 60 min; X202 page state (byte 12: 1 active);
# NFC state (bit 3 of byte 0: active); the config text
CF01 A2 0000 00 40
CF01 A2 0020 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00
CF01 A2 0030 00 00 00 00 00 00 00 00
CF01 A2 C0A4 "B0 cold-chain label, 2-8 C"

# data file: label id (bytes 12-37), record count (63-66), three calibration points (67-75:
# temperature x10 low byte, its high nibble with the ADC's, ADC low byte: 10.0 C at ADC 400,
# 30.0 C at 600, 50.0 C at 1000), then the 11-bit ADC records from byte 78
DA01 A2 000C "B0-TEMP-LABEL-000000000001"
DA01 A2 003F 00 00 00 04  64 01 90  2C 12 58  F4 13 E8  00 00  11b:500,550,600,800
