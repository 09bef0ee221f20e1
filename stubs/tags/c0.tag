# A C0 tag for NfcUtil's protocol (format: see b0.tag; 10b: packs 10-bit fields). Its records are
# ADC values whose temperature is (value - 200) / 10.
id 04 C0 00 00 00 00 03
protocol b0
key a 00 00 00 00 00 00 00 00
key b 00 00 00 00 00 00 00 00
data 0000 04 C0 00 00 00 00 03 00 43 30 01 00 20 26 12 01
data 0001 0B 22

# config file: measuring interval (minutes) and record count
CF01 A2 0000 00 0F
CF01 A2 0008 00 00 00 05

# data file: the records in the plain area; the 78-byte header and the records in the secure area
DA01 A0 0000 10b:450,455,460,470,480
DA01 A2 0000 00 00 00 00 00 00 00 00 00 00 00 55   # lengs
DA01 A2 000C C0 01                                  # cid
DA01 A2 000E 00 00 00 00 00 03                      # tid
DA01 A2 0014 06 90 12 34 56 78 90 12 34 56          # gtin
DA01 A2 001E 56 49 44 00 00 00 00 01                # vid
DA01 A2 0026 4D 49 44 00 00 00 00 03                # mid
DA01 A2 002E 4D 41 43 00 00 00 00 03                # mac
DA01 A2 0036 11 22 33 44 55 66 77 88                # trnd
DA01 A2 003E 01                                     # page
DA01 A2 003F 00 00 00 05                            # counter
DA01 A2 0043 00 00 00 00 00 00 00 00 00 00 00       # res
DA01 A2 004E 10b:450,455,460,470,480
